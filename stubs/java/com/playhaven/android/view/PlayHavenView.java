/* Stand-in for PlayHaven's placement view (see PlayHaven): only its dismiss type is used. */
package com.playhaven.android.view;

public class PlayHavenView
{
    public enum DismissType { Closed }
}
