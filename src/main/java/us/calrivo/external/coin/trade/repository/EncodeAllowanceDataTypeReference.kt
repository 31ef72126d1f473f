/*
 * Web3j TypeReference subclass that captures a single Uint256 ABI type at runtime.
 */
package us.calrivo.external.coin.trade.repository

import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.generated.Uint256

internal class EncodeAllowanceDataTypeReference : TypeReference<Uint256>()
