/*
 * Holds one string fixed at construction; a null value is stored as given.
 */
package app.config;


public final class Tag {

    public final String value;

    public Tag(String value) {
        this.value = value;
    }

}
