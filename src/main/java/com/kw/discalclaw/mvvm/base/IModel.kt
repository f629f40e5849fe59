/*
 * Marker interface that bounds BaseViewModel's model type.
 */
package com.kw.discalclaw.mvvm.base

interface IModel
