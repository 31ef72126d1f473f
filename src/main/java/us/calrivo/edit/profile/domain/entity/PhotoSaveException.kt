/*
 * Declares a public exception type that carries no message or cause of its own.
 */
package us.calrivo.edit.profile.domain.entity

public class PhotoSaveException : Exception()
