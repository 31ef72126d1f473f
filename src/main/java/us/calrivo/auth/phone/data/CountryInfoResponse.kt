/*
 * Decodes a country record holding a dialing code, a mask format, an ISO code and call and SMS
 * flags, then converts it into the CountryInfo entity, which is CountryInfoEntity imported under
 * an alias. Data moves one way: kotlinx.serialization builds a CountryInfoResponse from the input,
 * then toCountryInfo turns the ISO code into a string resource id for the country name and copies
 * every other field unchanged. The class holds only immutable properties, so toCountryInfo can be
 * called any number of times, in any order, and gives equal results for equal input.
 */
package us.calrivo.auth.phone.data

import app.country.CountryInfoEntity as CountryInfo
import kotlinx.serialization.Serializable
import us.calrivo.R

/**
 * The generated serializer needs countryCode and maskFormat in the input, and decoding fails with
 * a SerializationException if either is absent. The three properties with defaults may be left
 * out: a missing countryIsoCode becomes an empty string, and missing flags become true, so both
 * calling and SMS count as available unless the input says otherwise. With the default Json
 * configuration, values equal to these defaults are also left out when encoding. Being a data
 * class, two responses with the same field values compare equal and share a hash code.
 */
@Serializable
data class CountryInfoResponse(
    val countryCode: String,
    val maskFormat: String,
    val countryIsoCode: String = "",
    val isCallAvailable: Boolean = true,
    val isSmsAvailable: Boolean = true,
) {
    // Resolves the ISO code to a country name string resource; unmatched codes fall back to "unknown".
    fun toCountryInfo(): CountryInfo {
        // The match is an exact, case-sensitive string comparison with no trimming. For example,
        // "de" resolves to phone_auth_country_de, while "DE", " de" or the empty default all reach
        // the else branch. Each branch yields an Int resource id rather than text, so the name is
        // only read from Android resources later, where the id is turned into a string. The
        // branches are not in alphabetical order, so search the whole list before adding a code,
        // because Kotlin takes the first branch that matches. Every new branch also needs a
        // matching string resource, or the build fails.
        val countryName = when (countryIsoCode) {
            "ad" -> R.string.phone_auth_country_ad
            "ae" -> R.string.phone_auth_country_ae
            "af" -> R.string.phone_auth_country_af
            "ag" -> R.string.phone_auth_country_ag
            "ai" -> R.string.phone_auth_country_ai
            "ao" -> R.string.phone_auth_country_ao
            "aw" -> R.string.phone_auth_country_aw
            "az" -> R.string.phone_auth_country_az
            "bd" -> R.string.phone_auth_country_bd
            "be" -> R.string.phone_auth_country_be
            "bf" -> R.string.phone_auth_country_bf
            "bg" -> R.string.phone_auth_country_bg
            "bh" -> R.string.phone_auth_country_bh
            "bi" -> R.string.phone_auth_country_bi
            "bj" -> R.string.phone_auth_country_bj
            "ca" -> R.string.phone_auth_country_ca
            "cc" -> R.string.phone_auth_country_cc
            "cr" -> R.string.phone_auth_country_cr
            "de" -> R.string.phone_auth_country_de
            "dm" -> R.string.phone_auth_country_dm
            "do" -> R.string.phone_auth_country_do
            "dz" -> R.string.phone_auth_country_dz
            "ec" -> R.string.phone_auth_country_ec
            "ee" -> R.string.phone_auth_country_ee
            "fm" -> R.string.phone_auth_country_fm
            "fo" -> R.string.phone_auth_country_fo
            "fr" -> R.string.phone_auth_country_fr
            "gl" -> R.string.phone_auth_country_gl
            "gm" -> R.string.phone_auth_country_gm
            "gn" -> R.string.phone_auth_country_gn
            "gp" -> R.string.phone_auth_country_gp
            "gq" -> R.string.phone_auth_country_gq
            "gr" -> R.string.phone_auth_country_gr
            "gt" -> R.string.phone_auth_country_gt
            "gu" -> R.string.phone_auth_country_gu
            "gw" -> R.string.phone_auth_country_gw
            "gy" -> R.string.phone_auth_country_gy
            "hk" -> R.string.phone_auth_country_hk
            "hm" -> R.string.phone_auth_country_hm
            "hn" -> R.string.phone_auth_country_hn
            "hr" -> R.string.phone_auth_country_hr
            "ht" -> R.string.phone_auth_country_ht
            "hu" -> R.string.phone_auth_country_hu
            "id" -> R.string.phone_auth_country_id
            "ie" -> R.string.phone_auth_country_ie
            "il" -> R.string.phone_auth_country_il
            "im" -> R.string.phone_auth_country_im
            "in" -> R.string.phone_auth_country_in
            "io" -> R.string.phone_auth_country_io
            "iq" -> R.string.phone_auth_country_iq
            "ir" -> R.string.phone_auth_country_ir
            "is" -> R.string.phone_auth_country_is
            "it" -> R.string.phone_auth_country_it
            "jm" -> R.string.phone_auth_country_jm
            "jo" -> R.string.phone_auth_country_jo
            "jp" -> R.string.phone_auth_country_jp
            "ke" -> R.string.phone_auth_country_ke
            "kg" -> R.string.phone_auth_country_kg
            "kh" -> R.string.phone_auth_country_kh
            "ki" -> R.string.phone_auth_country_ki
            "km" -> R.string.phone_auth_country_km
            "kn" -> R.string.phone_auth_country_kn
            "kp" -> R.string.phone_auth_country_kp
            "kr" -> R.string.phone_auth_country_kr
            "kw" -> R.string.phone_auth_country_kw
            "ky" -> R.string.phone_auth_country_ky
            "kz" -> R.string.phone_auth_country_kz
            "la" -> R.string.phone_auth_country_la
            "lb" -> R.string.phone_auth_country_lb
            "lc" -> R.string.phone_auth_country_lc
            "li" -> R.string.phone_auth_country_li
            "lk" -> R.string.phone_auth_country_lk
            "lr" -> R.string.phone_auth_country_lr
            "ls" -> R.string.phone_auth_country_ls
            "lt" -> R.string.phone_auth_country_lt
            "lu" -> R.string.phone_auth_country_lu
            "lv" -> R.string.phone_auth_country_lv
            "ly" -> R.string.phone_auth_country_ly
            "ma" -> R.string.phone_auth_country_ma
            "mc" -> R.string.phone_auth_country_mc
            "md" -> R.string.phone_auth_country_md
            "me" -> R.string.phone_auth_country_me
            "mg" -> R.string.phone_auth_country_mg
            "mh" -> R.string.phone_auth_country_mh
            "mk" -> R.string.phone_auth_country_mk
            "ml" -> R.string.phone_auth_country_ml
            "mm" -> R.string.phone_auth_country_mm
            "mn" -> R.string.phone_auth_country_mn
            "mo" -> R.string.phone_auth_country_mo
            "mp" -> R.string.phone_auth_country_mp
            "mq" -> R.string.phone_auth_country_mq
            "mr" -> R.string.phone_auth_country_mr
            "ms" -> R.string.phone_auth_country_ms
            "mt" -> R.string.phone_auth_country_mt
            "mu" -> R.string.phone_auth_country_mu
            "mv" -> R.string.phone_auth_country_mv
            "mw" -> R.string.phone_auth_country_mw
            "mx" -> R.string.phone_auth_country_mx
            "my" -> R.string.phone_auth_country_my
            "mz" -> R.string.phone_auth_country_mz
            "na" -> R.string.phone_auth_country_na
            "nc" -> R.string.phone_auth_country_nc
            "ne" -> R.string.phone_auth_country_ne
            "nf" -> R.string.phone_auth_country_nf
            "ng" -> R.string.phone_auth_country_ng
            "ni" -> R.string.phone_auth_country_ni
            "nl" -> R.string.phone_auth_country_nl
            "no" -> R.string.phone_auth_country_no
            "np" -> R.string.phone_auth_country_np
            "nr" -> R.string.phone_auth_country_nr
            "nu" -> R.string.phone_auth_country_nu
            "nz" -> R.string.phone_auth_country_nz
            "om" -> R.string.phone_auth_country_om
            "pa" -> R.string.phone_auth_country_pa
            "pe" -> R.string.phone_auth_country_pe
            "pf" -> R.string.phone_auth_country_pf
            "pg" -> R.string.phone_auth_country_pg
            "ph" -> R.string.phone_auth_country_ph
            "pk" -> R.string.phone_auth_country_pk
            "pl" -> R.string.phone_auth_country_pl
            "pm" -> R.string.phone_auth_country_pm
            "pn" -> R.string.phone_auth_country_pn
            "pr" -> R.string.phone_auth_country_pr
            "pt" -> R.string.phone_auth_country_pt
            "pw" -> R.string.phone_auth_country_pw
            "py" -> R.string.phone_auth_country_py
            "qa" -> R.string.phone_auth_country_qa
            "re" -> R.string.phone_auth_country_re
            "ro" -> R.string.phone_auth_country_ro
            "rs" -> R.string.phone_auth_country_rs
            "ru" -> R.string.phone_auth_country_ru
            "rw" -> R.string.phone_auth_country_rw
            "sa" -> R.string.phone_auth_country_sa
            "sb" -> R.string.phone_auth_country_sb
            "sc" -> R.string.phone_auth_country_sc
            "sd" -> R.string.phone_auth_country_sd
            "se" -> R.string.phone_auth_country_se
            "sg" -> R.string.phone_auth_country_sg
            "sh" -> R.string.phone_auth_country_sh
            "si" -> R.string.phone_auth_country_si
            "sj" -> R.string.phone_auth_country_sj
            "sk" -> R.string.phone_auth_country_sk
            "sl" -> R.string.phone_auth_country_sl
            "sm" -> R.string.phone_auth_country_sm
            "sn" -> R.string.phone_auth_country_sn
            "so" -> R.string.phone_auth_country_so
            "sr" -> R.string.phone_auth_country_sr
            "st" -> R.string.phone_auth_country_st
            "sv" -> R.string.phone_auth_country_sv
            "sy" -> R.string.phone_auth_country_sy
            "sz" -> R.string.phone_auth_country_sz
            "tc" -> R.string.phone_auth_country_tc
            "td" -> R.string.phone_auth_country_td
            "tf" -> R.string.phone_auth_country_tf
            "tg" -> R.string.phone_auth_country_tg
            "th" -> R.string.phone_auth_country_th
            "tj" -> R.string.phone_auth_country_tj
            "tk" -> R.string.phone_auth_country_tk
            "tm" -> R.string.phone_auth_country_tm
            "tn" -> R.string.phone_auth_country_tn
            "to" -> R.string.phone_auth_country_to
            "tr" -> R.string.phone_auth_country_tr
            "tt" -> R.string.phone_auth_country_tt
            "tv" -> R.string.phone_auth_country_tv
            "tw" -> R.string.phone_auth_country_tw
            "tz" -> R.string.phone_auth_country_tz
            "ua" -> R.string.phone_auth_country_ua
            "ug" -> R.string.phone_auth_country_ug
            "um" -> R.string.phone_auth_country_um
            "us" -> R.string.phone_auth_country_us
            "uy" -> R.string.phone_auth_country_uy
            "uz" -> R.string.phone_auth_country_uz
            "va" -> R.string.phone_auth_country_va
            "vc" -> R.string.phone_auth_country_vc
            "ve" -> R.string.phone_auth_country_ve
            "vg" -> R.string.phone_auth_country_vg
            "vi" -> R.string.phone_auth_country_vi
            "vn" -> R.string.phone_auth_country_vn
            "vu" -> R.string.phone_auth_country_vu
            "wf" -> R.string.phone_auth_country_wf
            "ws" -> R.string.phone_auth_country_ws
            "ye" -> R.string.phone_auth_country_ye
            "za" -> R.string.phone_auth_country_za
            "zm" -> R.string.phone_auth_country_zm
            "zw" -> R.string.phone_auth_country_zw
            "ck" -> R.string.phone_auth_country_ck
            "cl" -> R.string.phone_auth_country_cl
            "cm" -> R.string.phone_auth_country_cm
            "cn" -> R.string.phone_auth_country_cn
            "co" -> R.string.phone_auth_country_co
            "cu" -> R.string.phone_auth_country_cu
            "cv" -> R.string.phone_auth_country_cv
            "cw" -> R.string.phone_auth_country_cw
            "cx" -> R.string.phone_auth_country_cx
            "cy" -> R.string.phone_auth_country_cy
            "cz" -> R.string.phone_auth_country_cz
            "er" -> R.string.phone_auth_country_er
            "es" -> R.string.phone_auth_country_es
            "et" -> R.string.phone_auth_country_et
            "fi" -> R.string.phone_auth_country_fi
            "fj" -> R.string.phone_auth_country_fj
            "fk" -> R.string.phone_auth_country_fk
            "gd" -> R.string.phone_auth_country_gd
            "ge" -> R.string.phone_auth_country_ge
            "gf" -> R.string.phone_auth_country_gf
            "aq" -> R.string.phone_auth_country_aq
            "ar" -> R.string.phone_auth_country_ar
            "as" -> R.string.phone_auth_country_as
            "at" -> R.string.phone_auth_country_at
            "au" -> R.string.phone_auth_country_au
            "bm" -> R.string.phone_auth_country_bm
            "bn" -> R.string.phone_auth_country_bn
            "bo" -> R.string.phone_auth_country_bo
            "br" -> R.string.phone_auth_country_br
            "bs" -> R.string.phone_auth_country_bs
            "bt" -> R.string.phone_auth_country_bt
            "cf" -> R.string.phone_auth_country_cf
            "cg" -> R.string.phone_auth_country_cg
            "ch" -> R.string.phone_auth_country_ch
            "ci" -> R.string.phone_auth_country_ci
            "gi" -> R.string.phone_auth_country_gi
            "gh" -> R.string.phone_auth_country_gh
            "gb" -> R.string.phone_auth_country_gb
            "ga" -> R.string.phone_auth_country_ga
            "eh" -> R.string.phone_auth_country_eh
            "eg" -> R.string.phone_auth_country_eg
            "dk" -> R.string.phone_auth_country_dk
            "dj" -> R.string.phone_auth_country_dj
            "al" -> R.string.phone_auth_country_al
            "am" -> R.string.phone_auth_country_am
            "ba" -> R.string.phone_auth_country_ba
            "bb" -> R.string.phone_auth_country_bb
            "bv" -> R.string.phone_auth_country_bv
            "bw" -> R.string.phone_auth_country_bw
            "by" -> R.string.phone_auth_country_by
            "bz" -> R.string.phone_auth_country_bz
            else -> R.string.phone_auth_country_unknown
        }
        // Named arguments matter here because countryCode, maskFormat and countryIsoCode are all
        // Strings and the two flags are both Booleans. A positional swap among them would still
        // compile and would silently mix up values. The original countryIsoCode is passed through
        // even when it matched nothing, so an entity can carry an ISO code such as "DE" together
        // with the unknown name resource. countryCode and maskFormat are copied without any
        // checks, so an empty or malformed mask reaches the entity exactly as it was received.
        return CountryInfo(
            countryNameRes = countryName,
            countryCode = countryCode,
            maskFormat = maskFormat,
            countryIsoCode = countryIsoCode,
            isCallAvailable = isCallAvailable,
            isSmsAvailable = isSmsAvailable,
        )
    }
}
