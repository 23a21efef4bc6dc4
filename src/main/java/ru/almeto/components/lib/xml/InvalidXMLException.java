package ru.almeto.components.lib.xml;

/**
 * The XML has more than one document element.
 */
public class InvalidXMLException extends Exception {
    public InvalidXMLException() {
        super("The XML has more than one document element");
    }
}
