/*
 * Tells web3j ABI decoding to read a call's result as a dynamic array of Uint256.
 */
package us.calrivo.external.wallet.data.repository

import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.DynamicArray
import org.web3j.abi.datatypes.generated.Uint256

class FetchIdTypeReference : TypeReference<DynamicArray<Uint256>>()
