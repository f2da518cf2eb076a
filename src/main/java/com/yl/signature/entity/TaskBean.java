/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.yl.signature.entity;

public class TaskBean
{
}
