/*
 * Maps each alarm kind to the three helpers that handle it: a manage processor, a repeat-time
 * parser and a Priority. Every constant has its own class body that overrides the three abstract
 * methods, so adding a kind means supplying all three. getProcessor builds a new processor on each
 * call. The parser comes from NormalTimeParser.getInstance() for most kinds, from a new
 * MultiItemTimeParser for DRINK, MEDICINE, RELAXEYES, SEDENTARY and DINING, and from
 * ScheduleRepeatType for SCHEDULE. Only SCHEDULE reads the repeatType argument; the other kinds
 * ignore it.
 */
package alrera.clockmaster.database.proto;

import alrera.clockmaster.database.Priority;
import alrera.clockmaster.database.ScheduleRepeatType;
import alrera.clockmaster.database.parser.IRepeatTimeParser;
import alrera.clockmaster.database.parser.MultiItemTimeParser;
import alrera.clockmaster.database.parser.NormalTimeParser;
import alrera.clockmaster.function.manage.processor.AnniversaryManageProcessor;
import alrera.clockmaster.function.manage.processor.BestDiningManageProcessor;
import alrera.clockmaster.function.manage.processor.BirthdayManageProcessor;
import alrera.clockmaster.function.manage.processor.CreditCardPayManageProcessor;
import alrera.clockmaster.function.manage.processor.CustomManageProcessor;
import alrera.clockmaster.function.manage.processor.DrinkManageProcessor;
import alrera.clockmaster.function.manage.processor.DriveAnnualInspectManageProcessor;
import alrera.clockmaster.function.manage.processor.ExerciseManageProcessor;
import alrera.clockmaster.function.manage.processor.GreetingManageProcessor;
import alrera.clockmaster.function.manage.processor.IAlarmManageProcessor;
import alrera.clockmaster.function.manage.processor.MedicineManageProcessor;
import alrera.clockmaster.function.manage.processor.RelaxEyesManageProcessor;
import alrera.clockmaster.function.manage.processor.ScheduleManageProcessor;
import alrera.clockmaster.function.manage.processor.SedentaryManageProcessor;
import alrera.clockmaster.function.manage.processor.SleepManageProcessor;
import alrera.clockmaster.function.manage.processor.WakeManageProcessor;

/**
 * Each constant is an anonymous subclass of AlarmType, so per-kind behaviour is picked by virtual
 * dispatch on the constant itself.
 */
public enum AlarmType
{
    /**
     * SLEEP declares its getProcessor return type as SleepManageProcessor, but the constant's
     * static type is AlarmType, so callers still see only IAlarmManageProcessor.
     */
    SLEEP
        {
            @Override
            public SleepManageProcessor getProcessor()
            {
                // A fresh processor is built on every call, so two callers never share a processor
                // instance through this method.
                return new SleepManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                // The parser is obtained through getInstance rather than constructed, and
                // repeatType is not consulted.
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.SLEEP;
            }

        },
    /**
     * DRINK pairs its processor with a per-call MultiItemTimeParser; MEDICINE, RELAXEYES,
     * SEDENTARY and DINING use the same kind of parser.
     */
    DRINK
        {
            @Override
            public DrinkManageProcessor getProcessor()
            {
                return new DrinkManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                // A new parser object is made on every call, unlike the getInstance parser of the
                // single-time kinds.
                return new MultiItemTimeParser();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.DRINK;
            }
        },
    WAKE
        {
            @Override
            public WakeManageProcessor getProcessor()
            {
                return new WakeManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.WAKE;
            }
        },
    CUSTOM
        {
            @Override
            public CustomManageProcessor getProcessor()
            {
                return new CustomManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.CUSTOM;
            }
        },
    /**
     * SCHEDULE is the only kind whose parser depends on the repeatType argument.
     */
    SCHEDULE
        {
            @Override
            public ScheduleManageProcessor getProcessor()
            {
                return new ScheduleManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                // repeatType is used as an ordinal into ScheduleRepeatType, and the chosen
                // constant itself serves as the parser. For example, repeatType 0 yields the first
                // declared constant. values() copies the array on each call, and a negative or
                // too-large repeatType throws ArrayIndexOutOfBoundsException.
                return ScheduleRepeatType.values()[repeatType];
            }

            @Override
            public Priority getPriority()
            {
                return Priority.SCHEDULE;
            }
        },
    MEDICINE
        {
            @Override
            public MedicineManageProcessor getProcessor()
            {
                return new MedicineManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return new MultiItemTimeParser();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.MEDICINE;
            }

        },
    BIRTHDAY
        {
            @Override
            public BirthdayManageProcessor getProcessor()
            {
                return new BirthdayManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.BIRTHDAY;
            }

        },
    /**
     * The constant name and its Priority name differ: DRIVE_ANNUAL_INSPECTION maps to
     * Priority.DRIVE_ANNUAL.
     */
    DRIVE_ANNUAL_INSPECTION
        {
            @Override
            public DriveAnnualInspectManageProcessor getProcessor()
            {
                return new DriveAnnualInspectManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.DRIVE_ANNUAL;
            }

        },
    ANNIVERSARY
        {
            @Override
            public AnniversaryManageProcessor getProcessor()
            {
                return new AnniversaryManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.ANNIVERSARY;
            }

        },
    /**
     * From RELAXEYES on, getProcessor is declared with the interface return type instead of the
     * concrete processor class; the behaviour is the same.
     */
    RELAXEYES
        {
            @Override
            public IAlarmManageProcessor getProcessor()
            {
                return new RelaxEyesManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return new MultiItemTimeParser();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.RELAX_EYES;
            }

        },
    SEDENTARY
        {
            @Override
            public IAlarmManageProcessor getProcessor()
            {
                return new SedentaryManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return new MultiItemTimeParser();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.SEDENTARY;
            }

        },
    /**
     * DINING hands out a BestDiningManageProcessor.
     */
    DINING
        {
            @Override
            public IAlarmManageProcessor getProcessor()
            {
                return new BestDiningManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return new MultiItemTimeParser();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.DINING;
            }

        },
    EXERCISE
        {
            @Override
            public IAlarmManageProcessor getProcessor()
            {
                return new ExerciseManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.EXERCISE;
            }
        },
    GREETING
        {
            @Override
            public IAlarmManageProcessor getProcessor()
            {
                return new GreetingManageProcessor();
            }

            @Override
            public IRepeatTimeParser getTimeParser(int repeatType)
            {
                return NormalTimeParser.getInstance();
            }

            @Override
            public Priority getPriority()
            {
                return Priority.GREETING;
            }

        },
    /**
     * CREDITCARDPAY maps to Priority.CREDIT_CARD_PAY and uses the NormalTimeParser from
     * getInstance.
     */
    CREDITCARDPAY
            {
                @Override
                public IAlarmManageProcessor getProcessor()
                {
                    return new CreditCardPayManageProcessor();
                }

                @Override
                public IRepeatTimeParser getTimeParser(int repeatType)
                {
                    return NormalTimeParser.getInstance();
                }

                @Override
                public Priority getPriority()
                {
                    return Priority.CREDIT_CARD_PAY;
                }

            },
    /**
     * The lone semicolon ends the constant list before the abstract method declarations.
     */
    ;

    /**
     * Every constant must override this; the alarm screen, for example, asks the returned
     * processor for its event type.
     */
    public abstract IAlarmManageProcessor getProcessor();

    /**
     * repeatType is meaningful only for SCHEDULE; any value works for the other kinds.
     */
    public abstract IRepeatTimeParser getTimeParser(int repeatType);

    /**
     * Returns one fixed Priority constant per alarm kind.
     */
    public abstract Priority getPriority();

}
