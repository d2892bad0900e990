/* Stand-in for PlayHaven's "no content for this placement" error (see PlayHaven). */
package com.playhaven.android.req;

import com.playhaven.android.PlayHavenException;

public class NoContentException extends PlayHavenException
{
    public NoContentException(String message) {
        super(message);
    }
}
