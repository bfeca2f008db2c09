// Stand-in for PagerBottomTabStrip's controller (not served): a type only.
package me.majiajie.pagerbottomtabstrip;

public class NavigationController {}
