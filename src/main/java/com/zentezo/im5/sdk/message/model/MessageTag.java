package com.zentezo.im5.sdk.message.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message content class with its message type and flag. MessageTypeRegistry reads it to
 * map the type carried by a message to the class that decodes its content.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** Message type carried on the wire and stored in the message table. */
    int type();

    /** Flag of the type (for example 3 for a stored and counted message). */
    int flag() default 0;
}
