/*
 * Declares an empty final class in the cnp package with no members.
 */
package no.selrilia.commonapp.cnp;

public final class CnpMarkerC {
}
