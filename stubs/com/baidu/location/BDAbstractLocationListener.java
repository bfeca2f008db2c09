// Stand-in for the Baidu location SDK's callback base (not served).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
