/*
 * Exception with no message, so catch sites can tell it apart only by its type.
 */
package us.calrivo.external.nft.account.domain.entity

class ExternalNftAccountException : Exception()
