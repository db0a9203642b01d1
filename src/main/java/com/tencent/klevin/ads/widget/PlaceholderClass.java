/*
 * Empty package-private class with no members or behaviour.
 */
package com.tencent.klevin.ads.widget;

class PlaceholderClass {
}
