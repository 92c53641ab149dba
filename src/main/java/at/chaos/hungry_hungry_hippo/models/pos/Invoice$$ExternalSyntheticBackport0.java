/*
 * Declares an empty final class with no fields or methods.
 */
package at.chaos.hungry_hungry_hippo.models.pos;

public final class Invoice$$ExternalSyntheticBackport0 {
}
