package ilog.odm.filtering.model.impl;

import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;

import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloFilterOperatorBasic;
import ilog.odm.studio.swing.util.table.IloTableFormat;
import ilog.odm.utils.IloDateUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * This enhanced criterion filter class allows to consider time in java.util.Date's value with three different
 * precisions : the complete one (java.util.Date), the date only one and the time without date one.
 * It provides a {@link Precision} value in order to choose between the three precisions.
 */
public class IloDateCriterionFilter extends IloAbstractCriterionFilter<Date> {

    public static final String COPYRIGHT_NOTICE = "Copyright Sample Vendor 2005,2012";

    /**
     * The various available precisions for manipulating java Date
     */
    public enum Precision {

        DATE,
        TIME,
        TIMESTAMP,
        DEFAULT;
    }
    /**
     * Applied to both model values and parameters, so comparisons happen at the chosen
     * granularity. A null precision makes normalizeDate throw NullPointerException on the switch.
     */
    protected Precision _precision;


    public IloDateCriterionFilter(String criterion) {
        this(criterion, Precision.DEFAULT);
    }

    public IloDateCriterionFilter(String criterion, Precision precision) {
        super(criterion);
        // Assigned after super() returns, so it is still null while registerAcceptors runs.
        _precision = precision;
    }

    public Class<Date> getParameterClass() {
        return Date.class;
    }

    /**
     * Strings are parsed, then normalized like dates. Any other type throws
     * IllegalArgumentException. setParameter catches that, but filtering a model value does not.
     */
    protected Date convertValue(Object object) {
        if (object == null) {
            return null;
        }
        if (object instanceof Date) {
            return normalizeDate((Date) object);
        }
        if (object instanceof String) {
            return normalizeDate(getStringAsDate(object.toString()));
        }
        throw new IllegalArgumentException();
    }

    protected void registerAcceptors() {
        // Filtering Operations:
        // 1) reference value based:
        addOperator(IloFilterOperatorBasic.EQUALS, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                // Null-safe, so an unset parameter matches a null value. NOT_EQUALS is therefore
                // true when exactly one side is null.
                return IloDateCriterionFilter._equals(cf.getParameter(0), value);
            }
        });
        addOperator(IloFilterOperatorBasic.NOT_EQUALS, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                return !IloDateCriterionFilter._equals(cf.getParameter(0), value);
            }
        });

        addOperator(IloFilterOperatorBasic.GREATER_THAN, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                Date parameter = cf.getParameter(0);
                // Ordering operators never match when either the value or the parameter is null.
                return value != null && parameter != null && value.compareTo(parameter) > 0;
            }
        });
        addOperator(IloFilterOperatorBasic.GREATER_THAN_OR_EQUALS, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                Date parameter = cf.getParameter(0);
                return value != null && parameter != null && value.compareTo(parameter) >= 0;
            }
        });
        addOperator(IloFilterOperatorBasic.LESS_THAN, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                Date parameter = cf.getParameter(0);
                return value != null && parameter != null && value.compareTo(parameter) < 0;
            }
        });
        addOperator(IloFilterOperatorBasic.LESS_THAN_OR_EQUALS, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                Date parameter = cf.getParameter(0);
                return value != null && parameter != null && value.compareTo(parameter) <= 0;
            }
        });

        // 2) the simplest one :
        addOperator(IloFilterOperatorBasic.DEFINED, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                return value != null;
            }
        });
        addOperator(IloFilterOperatorBasic.UNDEFINED, new Acceptor<Date>() {

            public boolean accept(IloCriterionFilter<Date> cf, Date value) {
                return value == null;
            }
        });
    }

    public IloDateCriterionFilter clone() {
        // The new instance registers its own acceptors in its constructor. clone then replaces
        // them with this filter's operators and acceptors.
        return (IloDateCriterionFilter) clone(new IloDateCriterionFilter(getCriterion(), _precision));
    }

    public Precision getPrecision() {
        return _precision;
    }

    protected static SimpleDateFormat getDateFormat() {
        return IloTableFormat.getDateFormat();
    }

    protected static SimpleDateFormat getTimeFormat() {
        return IloTableFormat.getTimeFormat();
    }

    protected static SimpleDateFormat getTimestampFormat() {
        return IloTableFormat.getTimestampFormat();
    }

    protected static SimpleDateFormat getTimestampFullFormat() {
        return IloTableFormat.getTimestampFullFormat();
    }

    protected static NumberFormat getTimestampNanosFormat() {
        return IloTableFormat.getTimestampNanosFormat();
    }

    protected Date normalizeDate(Date date) {
        if (date == null) {
            return null;
        }
        // DEFAULT behaves like TIMESTAMP and returns the same instance unchanged.
        switch (_precision) {
            case DATE:
                return IloDateUtils.createNormalizedDate(date.getTime());
            case TIME:
                return IloDateUtils.createNormalizedTime(date.getTime());
            case TIMESTAMP:
            default:
                return date;
        }
    }

    /**
     * Parses a Date value in the most permissive way. First, tries to parse it as a timestamp (with millis or nanos).
     * If that fails, try to parse it just as a date, then as a time.
     * @param string the string to parse
     * @return a date value creating from this string
     */
    public static Date getStringAsDate(String string) {
        boolean lenient = getTimestampFullFormat().isLenient();
        ParsePosition position = new ParsePosition(0);

        Date timestamp = null;
        // Parsing with a ParsePosition does not throw. On failure it returns null and sets the
        // error index. On success the index moves past the parsed text, so the nanos parse below
        // starts where the timestamp ended.
        timestamp = getTimestampFullFormat().parse(string, position);
        getTimestampFullFormat().setLenient(lenient);
        if (position.getErrorIndex() != -1) {
            // error: try the date format, then the time format
            getTimestampFullFormat().setLenient(lenient);
            try {
                return getDateFormat().parse(string);
            } catch (ParseException e) {
                try {
                    return getTimeFormat().parse(string);
                } catch (ParseException e1) {
                    // On this path timestamp is null, so an unparsable string yields null.
                    return timestamp;
                }
            }
        }
        // If nothing parsable follows the timestamp, the error index is set and the timestamp is
        // returned without a fraction.
        Number nanos = getTimestampNanosFormat().parse(string, position);
        if (position.getErrorIndex() == -1) {
            // whole milliseconds are added to the date, otherwise a Timestamp keeps the nanos
            int n = (int) (nanos.doubleValue() * 1000000000.);
            if (n % 1000000 == 0) {
                // For example, n = 250000000 adds 250 ms to the plain Date.
                timestamp.setTime(timestamp.getTime() + n / 1000000);
            } else {
                // For example, n = 500 cannot be expressed in milliseconds, so a
                // java.sql.Timestamp carries the nanos instead.
                timestamp = new java.sql.Timestamp(timestamp.getTime());
                ((java.sql.Timestamp) timestamp).setNanos(n);
            }
        }
        return timestamp;
    }

    protected String toExtString() {
        return ", precision=" + getPrecision();
    }
}
