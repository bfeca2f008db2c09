// Stand-in for the city picker's popup contract (not served).
package com.lljjcoder.style.citypickerview.widget;

public interface CanShow {
    void hide();
    boolean isShow();
}
