// Stands in for Android-PickerView's WheelView (com.bigkoo.pickerview.lib); only its DividerType,
// a styling choice, is used.
package com.bigkoo.pickerview.lib;

public class WheelView {

    public enum DividerType {
        FILL, WRAP
    }
}
