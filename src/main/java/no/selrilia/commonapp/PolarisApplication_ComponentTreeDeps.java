/*
 * Empty final class with no members, so nothing in it runs.
 */
package no.selrilia.commonapp;

public final class PolarisApplication_ComponentTreeDeps {
}
