/*
 * Singleton factory that converts the requested class with a_2.b and passes the result to
 * ViewModelCreator.create; extras are ignored.
 */
package scope2

import La.a_2
import Ta.d_2
import U2.c_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2

object ViewModelFactory : b0_2.b_2 {
    override fun <T : Z_2> c(modelClass: d_2<T>, extras: c_2): T {
        return ViewModelCreator.create(a_2.b(modelClass))
    }
}
