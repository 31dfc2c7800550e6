/*
 * Empty class with no fields or methods.
 */
package com.bravalix.veloxfree.math;

public class MyMath
{
}
