/* Stand-in for a PlayHaven ad placement (see PlayHaven). */
package com.playhaven.android;

/**
 * Empty here; the real class holds a placement tag.
 */
public class Placement
{
}
