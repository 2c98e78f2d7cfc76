/*
 * Declares an empty package-private class with no members.
 */
package com.calrazo.android;

class view
{
}
