/*
 * Maps each kind of row in the alarm editing list to the view holder that draws it. Every constant
 * overrides the single abstract factory method getHolder, which builds a new holder around the
 * given parent. The holder's constructor inflates that row's layout with the parent's context and
 * runs its initView. The returned holder therefore has its views and listeners ready, but it has
 * no AlarmDbInfo until onBind is called on it.
 */
package alrera.clockmaster.function.manage.item;

import android.view.ViewGroup;

import alrera.clockmaster.function.manage.item.holder.BaseViewHolder;
import alrera.clockmaster.function.manage.item.holder.DatePickHolder;
import alrera.clockmaster.function.manage.item.holder.DeleteHolder;
import alrera.clockmaster.function.manage.item.holder.DescHolder;
import alrera.clockmaster.function.manage.item.holder.RemindAheadHolder;
import alrera.clockmaster.function.manage.item.holder.RemindLaterHolder;
import alrera.clockmaster.function.manage.item.holder.RepeatHolder;
import alrera.clockmaster.function.manage.item.holder.RingHolder;
import alrera.clockmaster.function.manage.item.holder.SchedulePickHolder;
import alrera.clockmaster.function.manage.item.holder.SwitchHolder;
import alrera.clockmaster.function.manage.item.holder.TimeItemsPickHolder;
import alrera.clockmaster.function.manage.item.holder.TimePickHolder;
import alrera.clockmaster.function.manage.item.holder.TitleHolder;

/**
 * The constants carry no fields, and getHolder is their only behavior. Adding a row kind means
 * adding a constant with its own override, which the abstract method enforces at compile time.
 */
public enum ItemType {
    TITLE {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TitleHolder(parent);
        }
    },
    DESC {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DescHolder(parent);
        }
    },
    TIME_PICK {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TimePickHolder(parent);
        }
    },
    TIME_ITEMS_PICKER {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new TimeItemsPickHolder(parent);
        }
    },
    DATE_PICK{
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DatePickHolder(parent);
        }
    },
    REPEAT {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RepeatHolder(parent);
        }
    },
    RING {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RingHolder(parent);
        }
    },
    REMIND_AHEAD {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RemindAheadHolder(parent);
        }
    },
    REMIND_LATER {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new RemindLaterHolder(parent);
        }
    }, SCHEDULE_PICK {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new SchedulePickHolder(parent);
        }
    },SWITCH_ {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new SwitchHolder(parent);
        }
    },DELETE {
        @Override
        public BaseViewHolder getHolder(ViewGroup parent) {
            return new DeleteHolder(parent);
        }
    };

    /**
     * Returns a fresh holder on every call, with nothing cached. The parent supplies the context
     * and layout params for inflation, but the inflated view is not attached to it.
     */
    public abstract BaseViewHolder getHolder(ViewGroup parent);

}
