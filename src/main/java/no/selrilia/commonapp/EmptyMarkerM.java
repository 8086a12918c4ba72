/*
 * Final class without members, so it carries no state or logic.
 */
package no.selrilia.commonapp;

public final class EmptyMarkerM {
}
