/*
 * Empty Serializable base type with a fixed serialVersionUID for subclasses to extend.
 */
package com.allano.chori.android.model;

import java.io.Serializable;

/*
 *  基类
 */
public class BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
}
