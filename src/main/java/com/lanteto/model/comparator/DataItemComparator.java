package com.lanteto.model.comparator;

import com.lanteto.model.DataItem;

import java.util.Comparator;

public class DataItemComparator implements Comparator<DataItem> {

    /**
     * Compare by value is default type.
     */
    public DataItemComparator() {
        this._type = CompareType.VALUE;
    }

    /**
     * Initialize comparator with given compare type.
     *
     * @param type
     *            type of comparison
     */
    public DataItemComparator(final CompareType type) {
        if (type == null) {
            throw new RuntimeException("DataItemComparator compare type must not be null.");
        }
        this._type = type;
    }

    @Override
    public int compare(final DataItem lhs, final DataItem rhs) {
        // Null items sort before every non-null item, and two nulls are equal.
        if (lhs == null) {
            if (rhs == null) {
                return 0;
            }
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        // Any compare type other than VALUE treats all non-null items as equal.
        if (CompareType.VALUE.equals(_type)) {
            final Double _lhs = lhs.getValue();
            final Double _rhs = rhs.getValue();

            // if left hs value is null or NaN, return 1, or 0 when right hs value is also null or NaN
            if (_lhs == null || Double.isNaN(_lhs)) {
                return (_rhs == null || Double.isNaN(_rhs)) ? 0 : 1;
            }
            else if (_rhs == null || Double.isNaN(_rhs)) {
                // Reached only when the left value is a real number, so null and NaN values sort
                // after every real value.
                return -1;
            }

            // Both values are real numbers here.
            return _lhs.compareTo(_rhs);
        }
        return 0;
    }

    /**
     * Type of comparison.
     */
    private final CompareType _type;

    public enum CompareType {
        VALUE
    }
}
