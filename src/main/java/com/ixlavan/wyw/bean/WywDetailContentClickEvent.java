/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ixlavan.wyw.bean;

public class WywDetailContentClickEvent {
}
