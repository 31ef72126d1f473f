/*
 * Web3j TypeReference subclass for a dynamic Uint256 array; subclassing keeps the element type
 * visible at runtime.
 */
package us.calrivo.external.coin.trade.repository

import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.DynamicArray
import org.web3j.abi.datatypes.generated.Uint256

internal class EncodeTransactionDataTypeReference : TypeReference<DynamicArray<Uint256>>()
