/*
 * Two constants naming an import mode, with no behavior attached.
 */
package at.chaos.hungry_hungry_hippo.models;

public enum ImportType {
    Manual,
    Latest
}
