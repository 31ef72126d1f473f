package app.util3

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.internal.measurement.N1_2
import com.google.android.gms.internal.measurement.h2_2
import com.google.android.gms.internal.measurement.l_2
import com.google.android.gms.internal.measurement.q_2
import com.google.android.gms.internal.measurement.s_2
import descriptors.ClassDescriptor
import descriptors.TypeAliasRef
import descriptorutil.DescriptorHelpers
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import kotlin.collections.t_2
import kotlin.text.c_2
import names.ObjectClassName
import provider.Supplier
import schema.SqlSchema
import typecheck.DescriptorUtils
import types.FunctionDescriptorOwner
import typeutil.ClassifierUtils

class Helpers : Supplier<Any> {

    /**
     * Builds a fresh map and result on every call; nothing is cached between calls.
     */
    override fun get(): Any {
        val clock = io.sentry.config.b_2()
        val configs = HashMap<Priority, com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2>()
        val defaultPriority = Priority.DEFAULT
        val defaultFlags = Collections.emptySet<SchedulerConfig.Flag>()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        // DEFAULT and HIGHEST entries differ only in their first long (30000 versus 1000) and both
        // carry an empty flag set.
        configs[defaultPriority] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(30000L, 86400000L, defaultFlags)
        val highestPriority = Priority.HIGHEST
        val highestFlags = Collections.emptySet<SchedulerConfig.Flag>()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[highestPriority] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(1000L, 86400000L, highestFlags)
        val veryLowPriority = Priority.VERY_LOW
        if (Collections.emptySet<SchedulerConfig.Flag>() == null) {
            throw NullPointerException("Null flags")
        }
        // VERY_LOW is the only entry with a non-empty flag set, requiring DEVICE_IDLE, and the set
        // is wrapped as unmodifiable.
        val idleFlagArray = arrayOf(SchedulerConfig.Flag.DEVICE_IDLE)
        val idleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(*idleFlagArray)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[veryLowPriority] =
            com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2(86400000L, 86400000L, idleFlags)
        // Every Priority constant needs an entry; three are filled here, so a Priority enum with
        // more constants makes get() throw at this check.
        if (configs.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(clock, configs)
    }

    companion object {

        @JvmStatic
        fun writeLongBytes(value: Long, dst: ByteArray, dstOff: Int, len: Int) {
            var l = value
            var i = dstOff + len * 2
            for (k in 0 until len) {
                val x = c_2.a[(l and 255L).toInt()]
                i--; dst[i] = x.toByte()
                i--; dst[i] = (x shr 8).toByte()
                l = l shr 8
            }
        }

        @JvmStatic
        fun readLongBytes(offset: Int, data: ByteArray): Long {
            return (data.get(offset + 0).toLong() and 0xffL) shl 56 or
                    ((data.get(offset + 1).toLong() and 0xffL) shl 48) or
                    ((data.get(offset + 2).toLong() and 0xffL) shl 40) or
                    ((data.get(offset + 3).toLong() and 0xffL) shl 32) or
                    ((data.get(offset + 4).toLong() and 0xffL) shl 24) or
                    ((data.get(offset + 5).toLong() and 0xffL) shl 16) or
                    ((data.get(offset + 6).toLong() and 0xffL) shl 8) or
                    (data.get(offset + 7).toLong() and 0xffL)
        }

        @JvmStatic
        fun callFunction(
            context: l_2,
            funcVar: s_2,
            evaluator: h2_2,
            arguments: ArrayList<q_2>
        ): q_2 {
            // A name found in context takes precedence, so a context entry called hasOwnProperty
            // shadows the built-in branch below.
            val functionName = funcVar.a
            if (context.m(functionName)) {
                val function = context.h(functionName)
                if (function !is com.google.android.gms.internal.measurement.m_2) {
                    throw IllegalArgumentException("$functionName is not a function")
                } else {
                    return function.a(evaluator, arguments)
                }
            } else if ("hasOwnProperty" == functionName) {
                // Only arguments[0] is read after this call; the key is evaluated through
                // evaluator.b and its e() result is looked up in context.
                N1_2.e(1, "hasOwnProperty", arguments)
                val key = arguments[0]
                val objectReference = evaluator.b
                return if (context.m(objectReference.a(evaluator, key).e()))
                    q_2.o
                else
                    q_2.p
            } else {
                throw IllegalArgumentException("Object has no function $functionName")
            }
        }

        @JvmStatic
        fun containsMarkedType(descriptor: FunctionDescriptorOwner): Boolean {
            val declarationDescriptor = descriptor.getConstructor().getDeclarationDescriptor()
            if (declarationDescriptor != null) {
                if (DescriptorUtils.isInlineClass(declarationDescriptor)) {
                    if (
                        DescriptorUtils.isValueClass(declarationDescriptor) &&
                        !DescriptorHelpers.fqNameOf(declarationDescriptor as ClassDescriptor)
                            .equals(ObjectClassName.excludedName)
                    ) {
                        return true
                    }
                }
                if (DescriptorUtils.isMarkedType(descriptor)) {
                    return true
                }
            }
            // When the declaration is a type alias, the check recurses on the expanded type, so an
            // alias chain is followed until it reaches a non-alias type.
            val aliasDescriptor = descriptor.getConstructor().getDeclarationDescriptor() as? TypeAliasRef
            return aliasDescriptor != null &&
                    containsMarkedType(ClassifierUtils.expandedType(aliasDescriptor))
        }

        @JvmStatic
        fun closeQuietly(closeable: androidx.media3.datasource.a_2?) {
            // A null argument does nothing; only IOException is swallowed, and any other exception
            // from close() still propagates.
            try {
                closeable?.close()
            } catch (e: IOException) {
                //do nothing
            }
        }

        @JvmStatic
        fun readForeignKeyInfos(cursor: Cursor): List<SqlSchema.ForeignKeyInfo> {
            val idCol = cursor.getColumnIndex("id")
            val seqCol = cursor.getColumnIndex("seq")
            val tableCol = cursor.getColumnIndex("from")
            val toCol = cursor.getColumnIndex("to")

            val tempResult = t_2.b()
            while (cursor.moveToNext()) {
                val id = cursor.getInt(idCol)
                val seq = cursor.getInt(seqCol)
                val targetTable = cursor.getString(tableCol)
                val targetColumn = cursor.getString(toCol)
                tempResult.add(
                    SqlSchema.ForeignKeyInfo(
                        targetTable,
                        targetColumn,
                        id,
                        seq
                    )
                )
            }

            return kotlin.collections.t_2.a(tempResult)
                .sorted()
        }

        @JvmStatic
        fun readIndexInfo(
            db: SupportSQLiteDatabase,
            name: String,
            unique: Boolean
        ): SqlSchema.IndexInfo? {
            // Both maps are keyed by seqno, so their values come out in seqno order and stay
            // index-aligned whatever order the rows arrive in. Rows seqno 1 (b, desc 1) then seqno
            // 0 (a, desc 0) yield columns [a, b] and order [ASC, DESC].
            val columns = TreeMap<Int, String>()
            val order = TreeMap<Int, String>()
            db.query("PRAGMA index_xinfo(`$name`)").use { cursor ->
                val seqnoColumn = cursor.getColumnIndex("seqno")
                val cidColumn = cursor.getColumnIndex("cid")
                val nameColumn = cursor.getColumnIndex("name")
                val descColumn = cursor.getColumnIndex("desc")
                if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }
                while (cursor.moveToNext()) {
                    val cid = cursor.getInt(cidColumn)
                    // In SQLite's index_xinfo, a negative cid marks the rowid or an expression
                    // rather than a table column, so those rows are left out.
                    if (cid < 0) {
                        continue
                    }
                    val seq = cursor.getInt(seqnoColumn)
                    val columnName = cursor.getString(nameColumn)
                    val desc = cursor.getInt(descColumn) > 0
                    columns[seq] = columnName
                    order[seq] = if (desc) "DESC" else "ASC"
                }
            }
            return SqlSchema.IndexInfo(
                name,
                unique,
                columns.values.toList(),
                order.values.toList()
            )
        }

        @JvmStatic
        fun extractBits(value: Int, bitIndex: Int): Int = value shr bitIndex and 0x1F
    }
}
