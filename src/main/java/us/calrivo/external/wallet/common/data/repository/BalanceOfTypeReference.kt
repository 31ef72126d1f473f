/*
 * Tells web3j ABI decoding to read a call's result as one Uint256.
 */
package us.calrivo.external.wallet.common.data.repository

import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.generated.Uint256

class BalanceOfTypeReference : TypeReference<Uint256>()
