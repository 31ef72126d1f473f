/*
 * Web3j TypeReference subclass that captures a single ABI Bool type at runtime.
 */
package us.calrivo.external.coin.transfer.data.repository

import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Bool

internal class EncodeTransferDataFunctionTypeReference : TypeReference<Bool>()
