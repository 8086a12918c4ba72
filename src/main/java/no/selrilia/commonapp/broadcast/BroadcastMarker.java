/*
 * Declares an empty final class in the broadcast package with no fields or methods.
 */
package no.selrilia.commonapp.broadcast;

public final class BroadcastMarker {
}
