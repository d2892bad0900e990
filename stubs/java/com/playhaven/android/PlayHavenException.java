/* Stand-in for PlayHaven's error (see PlayHaven). */
package com.playhaven.android;

public class PlayHavenException extends Exception
{
    public PlayHavenException(String message) {
        super(message);
    }
}
