// Stand-in for the wheel's change callback (not served).
package com.lljjcoder.style.citypickerview.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
