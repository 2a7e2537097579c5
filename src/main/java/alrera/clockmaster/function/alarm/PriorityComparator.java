package alrera.clockmaster.function.alarm;

import java.util.Comparator;

import alrera.clockmaster.database.proto.AlarmDbInfo;

/**
 * Orders alarms by the ring timestamp plus getBefore(), earliest first.
 */
public class PriorityComparator implements Comparator<AlarmDbInfo> {

    @Override
    public int compare(AlarmDbInfo lhs, AlarmDbInfo rhs) {
        // For example, 1000 + 0 sorts before 900 + 200 = 1100.
        long lhsTime=lhs.getRecentRingTimestamp()+lhs.getBefore();
        long rhsTime=rhs.getRecentRingTimestamp()+rhs.getBefore();
        if (lhsTime>rhsTime){
            return 1;
        }else if (lhsTime==rhsTime){
            // On equal times, the priority with the lower ordinal comes first.
            int priorityDiff=lhs.getType().getPriority().ordinal()-rhs.getType().getPriority().ordinal();
            if (priorityDiff==0){
                // On equal priority, the earlier getRingTimeStamp() comes first, then the lower id,
                // so two alarms never compare equal and a TreeSet keeps both.
                if (lhs.getRingTimeStamp()==rhs.getRingTimeStamp()){
                    return lhs.getId().compareTo(rhs.getId());
                }
                return lhs.getRingTimeStamp()>rhs.getRingTimeStamp()?1:-1;
            }
            return priorityDiff;
        }else{
            return -1;
        }
    }
}
