/*
 * Maps one primitive float to another without boxing either value.
 */
package com.frank.www.base_library.java8;

public interface FloatFunction {
    float apply(float value);
}
