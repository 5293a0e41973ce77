/*
 * Checked exception that carries only a message, with no cause.
 */
package com.galtalix.platform.overseasfc.web;

public class FCException extends Exception {

    public FCException(String message) {
        super(message);
    }
}
