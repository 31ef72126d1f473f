/*
 * Builds the fixed item lists for the photo editor's panels: an emoticon sticker category, a shape
 * sticker category, a filter list grouped into folders, and font, frame and overlay lists. Each
 * static call creates fresh DataSourceIdItemList objects, and no static state is shared between
 * calls. Within every list, items appear in the order of the add calls, so moving a line moves
 * that item's position in the returned list. The class is also an abstract base. Its four find
 * methods reduce to the subclass's getPrevIndex and getNextIndex, and decodeMetadata checks the
 * buffer layout before handing the buffer to the subclass's parseMetadata.
 */
package app.sticker.catalog;

import androidx.media3.common.util.Assertions;

import index.IndexResolver;

import segment.SegmentResolver;

import stickers.ExtraStickerSource;

import android.graphics.Typeface;
import android.view.View;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.FilterItem;
import ly.img.android.pesdk.ui.panels.item.FolderItem;
import ly.img.android.pesdk.ui.panels.item.FontItem;
import ly.img.android.pesdk.ui.panels.item.FrameItem;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;
import ly.img.android.pesdk.ui.panels.item.OverlayItem;
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

/**
 * Declares no fields. Every instance method's result therefore depends only on its arguments and
 * on what the subclass's abstract methods return, and the static factories need no instance at
 * all.
 */
public abstract class StickerCatalog implements IndexResolver, SegmentResolver {
    /**
     * Sets up nothing, because the class keeps no state of its own.
     */
    public StickerCatalog() {
    }

    /**
     * Returns one category. Its items are any stickers from the optional extra source, followed by
     * 58 built-in emoticons. The built-ins come in three groups of 28, 20 and 10, appended in that
     * order at the end of the method.
     */
    public static StickerCategoryItem createEmoticonCategory() {
        // Uses the same ImageSource.create argument as the grin sticker below, so the category
        // icon and the first built-in sticker share an image.
        ImageSource catIcon = ImageSource.create(2131231497);

        // The list is created before the try. If the extra source fails and adds nothing, the
        // built-in groups can still be appended to it.
        DataSourceIdItemList emoticons = new DataSourceIdItemList();
        try {
            // If getStickers throws, addAll never runs and the list stays empty. A missing class
            // raises NoClassDefFoundError, which is an Error rather than an Exception, so it needs
            // its own catch clause below. Whatever the outcome, the built-in stickers still
            // follow.
            emoticons.addAll(ExtraStickerSource.getStickers());
        } catch (NoClassDefFoundError e) {
            // the extra sticker source is optional
        } catch (Exception e) {
            // ignore failures of the extra sticker source
        }

        // Holds the first 28 built-in stickers. Each ImageStickerItem gets an id string, an int
        // argument passed through unchanged, and its own ImageSource, created on the line just
        // before it.
        DataSourceIdItemList emoticonsGroup0 = new DataSourceIdItemList();
        ImageSource grinSource = ImageSource.create(2131231497);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_grin", 2131952111, grinSource));
        ImageSource laughSource = ImageSource.create(2131231507);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_laugh", 2131952121, laughSource));
        ImageSource smileSource = ImageSource.create(2131231524);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_smile", 2131952138, smileSource));
        ImageSource winkSource = ImageSource.create(2131231534);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_wink", 2131952148, winkSource));
        ImageSource tongueOutWinkSource = ImageSource.create(2131231531);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_tongue_out_wink", 2131952145, tongueOutWinkSource));
        ImageSource angelSource = ImageSource.create(2131231479);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_angel", 2131952093, angelSource));
        ImageSource kissesSource = ImageSource.create(2131231506);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_kisses", 2131952120, kissesSource));
        ImageSource lovingSource = ImageSource.create(2131231509);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_loving", 2131952123, lovingSource));
        ImageSource kissSource = ImageSource.create(2131231505);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_kiss", 2131952119, kissSource));
        ImageSource waveSource = ImageSource.create(2131231532);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_wave", 2131952146, waveSource));
        ImageSource nerdSource = ImageSource.create(2131231512);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_nerd", 2131952126, nerdSource));
        ImageSource coolSource = ImageSource.create(2131231491);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_cool", 2131952105, coolSource));
        ImageSource blushSource = ImageSource.create(2131231487);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_blush", 2131952101, blushSource));
        ImageSource duckfaceSource = ImageSource.create(2131231495);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_duckface", 2131952109, duckfaceSource));
        ImageSource furiousSource = ImageSource.create(2131231496);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_furious", 2131952110, furiousSource));
        ImageSource angrySource = ImageSource.create(2131231480);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_angry", 2131952094, angrySource));
        ImageSource steamingFuriousSource = ImageSource.create(2131231528);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_steaming_furious", 2131952142, steamingFuriousSource));
        ImageSource sadSource = ImageSource.create(2131231519);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_sad", 2131952133, sadSource));
        ImageSource anxiousSource = ImageSource.create(2131231481);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_anxious", 2131952095, anxiousSource));
        ImageSource crySource = ImageSource.create(2131231492);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_cry", 2131952106, crySource));
        ImageSource sobbingSource = ImageSource.create(2131231526);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_sobbing", 2131952140, sobbingSource));
        ImageSource loudCrySource = ImageSource.create(2131231508);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_loud_cry", 2131952122, loudCrySource));
        ImageSource wideGrinSource = ImageSource.create(2131231533);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_wide_grin", 2131952147, wideGrinSource));
        ImageSource impatientSource = ImageSource.create(2131231504);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_impatient", 2131952118, impatientSource));
        ImageSource tiredSource = ImageSource.create(2131231530);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_tired", 2131952144, tiredSource));
        ImageSource asleepSource = ImageSource.create(2131231482);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_asleep", 2131952096, asleepSource));
        ImageSource sleepySource = ImageSource.create(2131231523);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_sleepy", 2131952137, sleepySource));
        ImageSource deceasedSource = ImageSource.create(2131231493);
        emoticonsGroup0.add(new ImageStickerItem("imgly_sticker_emoticons_deceased", 2131952107, deceasedSource));

        // Holds 20 stickers. They land directly after group 0 because of the addAll order at the
        // end, not because of where this group is declared.
        DataSourceIdItemList emoticonsGroup1 = new DataSourceIdItemList();
        ImageSource attentionSource = ImageSource.create(2131231483);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_attention", 2131952097, attentionSource));
        ImageSource questionSource = ImageSource.create(2131231517);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_question", 2131952131, questionSource));
        ImageSource notSpeakingToYouSource = ImageSource.create(2131231514);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_not_speaking_to_you", 2131952128, notSpeakingToYouSource));
        ImageSource sickSource = ImageSource.create(2131231520);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_sick", 2131952134, sickSource));
        ImageSource pumpkinSource = ImageSource.create(2131231516);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_pumpkin", 2131952130, pumpkinSource));
        ImageSource boxerSource = ImageSource.create(2131231488);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_boxer", 2131952102, boxerSource));
        ImageSource ideaSource = ImageSource.create(2131231503);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_idea", 2131952117, ideaSource));
        ImageSource smokingSource = ImageSource.create(2131231525);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_smoking", 2131952139, smokingSource));
        ImageSource beerSource = ImageSource.create(2131231486);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_beer", 2131952100, beerSource));
        ImageSource skateboardSource = ImageSource.create(2131231521);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_skateboard", 2131952135, skateboardSource));
        ImageSource guitarSource = ImageSource.create(2131231498);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_guitar", 2131952112, guitarSource));
        ImageSource musicSource = ImageSource.create(2131231511);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_music", 2131952125, musicSource));
        ImageSource sunbathingSource = ImageSource.create(2131231529);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_sunbathing", 2131952143, sunbathingSource));
        ImageSource hippieSource = ImageSource.create(2131231500);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_hippie", 2131952114, hippieSource));
        ImageSource humourousSource = ImageSource.create(2131231502);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_humourous", 2131952116, humourousSource));
        ImageSource hitmanSource = ImageSource.create(2131231501);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_hitman", 2131952115, hitmanSource));
        ImageSource harryPotterSource = ImageSource.create(2131231499);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_harry_potter", 2131952113, harryPotterSource));
        ImageSource businessSource = ImageSource.create(2131231489);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_business", 2131952103, businessSource));
        ImageSource batmanSource = ImageSource.create(2131231485);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_batman", 2131952099, batmanSource));
        ImageSource skullSource = ImageSource.create(2131231522);
        emoticonsGroup1.add(new ImageStickerItem("imgly_sticker_emoticons_skull", 2131952136, skullSource));

        // Holds the last 10 built-in stickers.
        DataSourceIdItemList emoticonsGroup2 = new DataSourceIdItemList();
        ImageSource ninjaSource = ImageSource.create(2131231513);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_ninja", 2131952127, ninjaSource));
        ImageSource maskedSource = ImageSource.create(2131231510);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_masked", 2131952124, maskedSource));
        ImageSource alienSource = ImageSource.create(2131231478);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_alien", 2131952092, alienSource));
        ImageSource wrestlerSource = ImageSource.create(2131231535);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_wrestler", 2131952149, wrestlerSource));
        ImageSource devilSource = ImageSource.create(2131231494);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_devil", 2131952108, devilSource));
        ImageSource starSource = ImageSource.create(2131231527);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_star", 2131952141, starSource));
        ImageSource babyChickenSource = ImageSource.create(2131231484);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_baby_chicken", 2131952098, babyChickenSource));
        ImageSource rabbitSource = ImageSource.create(2131231518);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_rabbit", 2131952132, rabbitSource));
        ImageSource pigSource = ImageSource.create(2131231515);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_pig", 2131952129, pigSource));
        ImageSource chickenSource = ImageSource.create(2131231490);
        emoticonsGroup2.add(new ImageStickerItem("imgly_sticker_emoticons_chicken", 2131952104, chickenSource));

        // Appends the groups in this fixed order. With no extra stickers, grin is at position 0,
        // attention at 28, ninja at 48 and chicken at 57. Each extra sticker shifts all of these
        // by one.
        emoticons.addAll(emoticonsGroup0);
        emoticons.addAll(emoticonsGroup1);
        emoticons.addAll(emoticonsGroup2);

        // Passes the same list object that was filled above, extras included, together with the
        // category id, an int argument and the icon source.
        return new StickerCategoryItem("imgly_sticker_category_emoticons", 2131952078, catIcon, emoticons);
    }

    /**
     * Returns one category of 20 shape stickers built in a single list. Unlike the emoticons, no
     * optional source is involved, so the result is the same on every call.
     */
    public static StickerCategoryItem createShapeCategory() {
        // Uses the same argument as the badge_12 sticker, so the category icon matches that
        // sticker's image.
        ImageSource catIcon = ImageSource.create(2131231543);

        DataSourceIdItemList shapes = new DataSourceIdItemList();
        ImageSource badge01Source = ImageSource.create(2131231538);
        // The badges are not in numeric order: badge_12 is third and badge_36 is sixth. The list
        // follows the add order. Fifteen badges are followed by two arrows and then three sprays,
        // with spray_04 placed before spray_03.
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_01", 2131952152, badge01Source));
        ImageSource badge04Source = ImageSource.create(2131231539);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_04", 2131952153, badge04Source));
        ImageSource badge12Source = ImageSource.create(2131231543);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_12", 2131952157, badge12Source));
        ImageSource badge06Source = ImageSource.create(2131231540);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_06", 2131952154, badge06Source));
        ImageSource badge13Source = ImageSource.create(2131231544);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_13", 2131952158, badge13Source));
        ImageSource badge36Source = ImageSource.create(2131231552);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_36", 2131952166, badge36Source));
        ImageSource badge08Source = ImageSource.create(2131231541);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_08", 2131952155, badge08Source));
        ImageSource badge11Source = ImageSource.create(2131231542);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_11", 2131952156, badge11Source));
        ImageSource badge35Source = ImageSource.create(2131231551);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_35", 2131952165, badge35Source));
        ImageSource badge28Source = ImageSource.create(2131231549);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_28", 2131952163, badge28Source));
        ImageSource badge32Source = ImageSource.create(2131231550);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_32", 2131952164, badge32Source));
        ImageSource badge15Source = ImageSource.create(2131231545);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_15", 2131952159, badge15Source));
        ImageSource badge20Source = ImageSource.create(2131231548);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_20", 2131952162, badge20Source));
        ImageSource badge18Source = ImageSource.create(2131231546);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_18", 2131952160, badge18Source));
        ImageSource badge19Source = ImageSource.create(2131231547);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_badge_19", 2131952161, badge19Source));
        ImageSource arrow02Source = ImageSource.create(2131231536);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_arrow_02", 2131952150, arrow02Source));
        ImageSource arrow03Source = ImageSource.create(2131231537);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_arrow_03", 2131952151, arrow03Source));
        ImageSource spray01Source = ImageSource.create(2131231553);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_spray_01", 2131952167, spray01Source));
        ImageSource spray04Source = ImageSource.create(2131231555);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_spray_04", 2131952169, spray04Source));
        ImageSource spray03Source = ImageSource.create(2131231554);
        shapes.add(new ImageStickerItem("imgly_sticker_shapes_spray_03", 2131952168, spray03Source));

        return new StickerCategoryItem("imgly_sticker_category_shapes", 2131952079, catIcon, shapes);
    }

    /**
     * Returns a two-level list: a top-level "none" filter followed by seven folders, eight
     * top-level entries in all. Each folder is built from the filters added to subList just before
     * that folder is created.
     */
    public static DataSourceIdItemList createFilterList() {
        // filterList is the list that gets returned. subList is a single list object that serves
        // as the staging list for every folder in turn.
        DataSourceIdItemList filterList = new DataSourceIdItemList();
        DataSourceIdItemList subList = new DataSourceIdItemList();

        // Added directly to the top level before any folder, so the "none" filter is always entry
        // 0 of the returned list.
        filterList.add(new FilterItem("imgly_filter_none", 2131952553));

        // The duotone folder's staging set has 8 filters.
        subList.add(new FilterItem("imgly_duotone_desert", 2131952524));
        subList.add(new FilterItem("imgly_duotone_peach", 2131952526));
        subList.add(new FilterItem("imgly_duotone_clash", 2131952522));
        subList.add(new FilterItem("imgly_duotone_plum", 2131952527));
        subList.add(new FilterItem("imgly_duotone_breezy", 2131952521));
        subList.add(new FilterItem("imgly_duotone_deepblue", 2131952523));
        subList.add(new FilterItem("imgly_duotone_frog", 2131952525));
        subList.add(new FilterItem("imgly_duotone_sunset", 2131952528));

        // Every folder below is built the same way: a category id, an int argument, an icon from
        // ImageSource.create, and the current subList.
        filterList.add(new FolderItem("imgly_filter_category_duotone", 2131952575, ImageSource.create(2131231677), subList));

        // Empties subList so the next folder's filters start from an empty list. Each later folder
        // follows the same fill, create, clear cycle.
        subList.clear();

        // The black-and-white staging set has 7 filters.
        subList.add(new FilterItem("imgly_lut_ad1920", 2131952505));
        subList.add(new FilterItem("imgly_lut_bw", 2131952512));
        subList.add(new FilterItem("imgly_lut_x400", 2131952572));
        subList.add(new FilterItem("imgly_lut_litho", 2131952546));
        subList.add(new FilterItem("imgly_lut_sepiahigh", 2131952560));
        subList.add(new FilterItem("imgly_lut_plate", 2131952557));
        subList.add(new FilterItem("imgly_lut_sin", 2131952562));

        filterList.add(new FolderItem("imgly_filter_category_bw", 2131952573, ImageSource.create(2131231675), subList));

        subList.clear();

        // The vintage staging set has 5 filters.
        subList.add(new FilterItem("imgly_lut_blues", 2131952510));
        subList.add(new FilterItem("imgly_lut_front", 2131952536));
        subList.add(new FilterItem("imgly_lut_texas", 2131952569));
        subList.add(new FilterItem("imgly_lut_celsius", 2131952515));
        subList.add(new FilterItem("imgly_lut_cool", 2131952519));

        filterList.add(new FolderItem("imgly_filter_category_vintage", 2131952578, ImageSource.create(2131231680), subList));

        subList.clear();

        // The smooth staging set has 6 filters.
        subList.add(new FilterItem("imgly_lut_chest", 2131952516));
        subList.add(new FilterItem("imgly_lut_winter", 2131952571));
        subList.add(new FilterItem("imgly_lut_kdynamic", 2131952529));
        subList.add(new FilterItem("imgly_lut_fall", 2131952532));
        subList.add(new FilterItem("imgly_lut_lenin", 2131952545));
        subList.add(new FilterItem("imgly_lut_pola669", 2131952502));

        filterList.add(new FolderItem("imgly_filter_category_smooth", 2131952577, ImageSource.create(2131231679), subList));

        subList.clear();

        // The cold staging set has 6 filters.
        subList.add(new FilterItem("imgly_lut_elder", 2131952530));
        subList.add(new FilterItem("imgly_lut_orchid", 2131952554));
        subList.add(new FilterItem("imgly_lut_bleached", 2131952508));
        subList.add(new FilterItem("imgly_lut_bleachedblue", 2131952507));
        subList.add(new FilterItem("imgly_lut_breeze", 2131952511));
        subList.add(new FilterItem("imgly_lut_blueshadows", 2131952509));

        filterList.add(new FolderItem("imgly_filter_category_cold", 2131952574, ImageSource.create(2131231676), subList));

        subList.clear();

        // The warm staging set has 5 filters.
        subList.add(new FilterItem("imgly_lut_sunset", 2131952566));
        subList.add(new FilterItem("imgly_lut_eighties", 2131952504));
        subList.add(new FilterItem("imgly_lut_evening", 2131952531));
        subList.add(new FilterItem("imgly_lut_k2", 2131952542));
        subList.add(new FilterItem("imgly_lut_nogreen", 2131952552));

        filterList.add(new FolderItem("imgly_filter_category_warm", 2131952579, ImageSource.create(2131231681), subList));

        subList.clear();

        // The legacy staging set has 32 filters, the largest group. It is not alphabetical
        // (highcarb follows highcontrast, seventies follows settled), so its order is exactly the
        // line order.
        subList.add(new FilterItem("imgly_lut_ancient", 2131952506));
        subList.add(new FilterItem("imgly_lut_cottoncandy", 2131952513));
        subList.add(new FilterItem("imgly_lut_classic", 2131952517));
        subList.add(new FilterItem("imgly_lut_colorful", 2131952518));
        subList.add(new FilterItem("imgly_lut_creamy", 2131952520));
        subList.add(new FilterItem("imgly_lut_fixie", 2131952533));
        subList.add(new FilterItem("imgly_lut_food", 2131952534));
        subList.add(new FilterItem("imgly_lut_fridge", 2131952535));
        subList.add(new FilterItem("imgly_lut_clam", 2131952537));
        subList.add(new FilterItem("imgly_lut_gobblin", 2131952538));
        subList.add(new FilterItem("imgly_lut_highcontrast", 2131952539));
        subList.add(new FilterItem("imgly_lut_highcarb", 2131952514));
        subList.add(new FilterItem("imgly_lut_k1", 2131952541));
        subList.add(new FilterItem("imgly_lut_k6", 2131952543));
        subList.add(new FilterItem("imgly_lut_keen", 2131952544));
        subList.add(new FilterItem("imgly_lut_lomo", 2131952547));
        subList.add(new FilterItem("imgly_lut_lomo100", 2131952548));
        subList.add(new FilterItem("imgly_lut_lucid", 2131952549));
        subList.add(new FilterItem("imgly_lut_mellow", 2131952550));
        subList.add(new FilterItem("imgly_lut_neat", 2131952551));
        subList.add(new FilterItem("imgly_lut_pale", 2131952555));
        subList.add(new FilterItem("imgly_lut_pitched", 2131952556));
        subList.add(new FilterItem("imgly_lut_polasx", 2131952567));
        subList.add(new FilterItem("imgly_lut_pro400", 2131952558));
        subList.add(new FilterItem("imgly_lut_quozi", 2131952559));
        subList.add(new FilterItem("imgly_lut_settled", 2131952561));
        subList.add(new FilterItem("imgly_lut_seventies", 2131952503));
        subList.add(new FilterItem("imgly_lut_soft", 2131952563));
        subList.add(new FilterItem("imgly_lut_steel", 2131952564));
        subList.add(new FilterItem("imgly_lut_summer", 2131952565));
        subList.add(new FilterItem("imgly_lut_tender", 2131952568));
        subList.add(new FilterItem("imgly_lut_twilight", 2131952570));

        filterList.add(new FolderItem("imgly_filter_category_legacy", 2131952576, ImageSource.create(2131231678), subList));

        // Leaves subList empty when the method returns. subList itself is never returned; only
        // filterList is.
        subList.clear();

        // Top-level order is none, duotone, black-and-white, vintage, smooth, cold, warm, legacy.
        return filterList;
    }

    /**
     * Returns 30 font items, each made of an id, a display name, and null as the third argument
     * for every entry. The display name is not always taken from the id; for example, the
     * permanent marker id shows "Marker" and the two ostrich ids show "OstrichBlk" and
     * "OstrichBld".
     */
    public static DataSourceIdItemList createFontList() {
        DataSourceIdItemList fonts = new DataSourceIdItemList();
        // Added first, so Open Sans is position 0 of the returned list.
        fonts.add(new FontItem("imgly_font_open_sans_bold", "Open Sans", null));
        fonts.add(new FontItem("imgly_font_aleo_bold", "Aleo", null));
        fonts.add(new FontItem("imgly_font_amaticsc", "Amaticsc", null));
        fonts.add(new FontItem("imgly_font_archivo_black", "Archivo", null));
        fonts.add(new FontItem("imgly_font_bungee_inline", "Bungee", null));
        fonts.add(new FontItem("imgly_font_outfit_bold", "Outfit Bold", null));
        fonts.add(new FontItem("imgly_font_carter_one", "Carter", null));
        fonts.add(new FontItem("imgly_font_codystar", "Codystar", null));
        fonts.add(new FontItem("imgly_font_fira_sans_regular", "Fira Sans", null));
        fonts.add(new FontItem("imgly_font_lexend_bold", "Lexend Bold", null));
        fonts.add(new FontItem("imgly_font_krona_one", "Krona", null));
        fonts.add(new FontItem("imgly_font_kumar_one_outline", "Kumar", null));
        fonts.add(new FontItem("imgly_font_lobster", "Lobster", null));
        fonts.add(new FontItem("imgly_font_molle", "Molle", null));
        fonts.add(new FontItem("imgly_font_monoton", "Monoton", null));
        fonts.add(new FontItem("imgly_font_nixie_one", "Nixie", null));
        fonts.add(new FontItem("imgly_font_notable", "Notable", null));
        fonts.add(new FontItem("imgly_font_ostrich_sans_black", "OstrichBlk", null));
        fonts.add(new FontItem("imgly_font_ostrich_sans_bold", "OstrichBld", null));
        fonts.add(new FontItem("imgly_font_oswald_semi_bold", "Oswald", null));
        fonts.add(new FontItem("imgly_font_palanquin_dark_semi_bold", "Palanquin", null));
        fonts.add(new FontItem("imgly_font_permanent_marker", "Marker", null));
        fonts.add(new FontItem("imgly_font_poppins", "Poppins", null));
        fonts.add(new FontItem("imgly_font_roboto_black_italic", "RobotoBlk", null));
        fonts.add(new FontItem("imgly_font_roboto_light_italic", "RobotoLt", null));
        fonts.add(new FontItem("imgly_font_sancreek", "Sancreek", null));
        fonts.add(new FontItem("imgly_font_stint_ultra_expanded", "Stint", null));
        fonts.add(new FontItem("imgly_font_trash_hand", "Trashhand", null));
        fonts.add(new FontItem("imgly_font_vt323", "VT323", null));
        fonts.add(new FontItem("imgly_font_yeseva_one", "Yeseva", null));
        return fonts;
    }

    /**
     * Returns five frames, each paired with its own image source. The "none" frame is added first
     * and sits at position 0.
     */
    public static DataSourceIdItemList createFrameList() {
        DataSourceIdItemList frames = new DataSourceIdItemList();
        frames.add(new FrameItem("imgly_frame_none", 2131952593, ImageSource.create(2131231243)));
        frames.add(new FrameItem("imgly_frame_dia", 2131952590, ImageSource.create(2131231147)));
        frames.add(new FrameItem("imgly_frame_art_decor", 2131952588, ImageSource.create(2131231129)));
        frames.add(new FrameItem("imgly_frame_black_passepartout", 2131952589, ImageSource.create(2131231138)));
        frames.add(new FrameItem("imgly_frame_wood_passepartout", 2131952591, ImageSource.create(2131231156)));
        return frames;
    }

    /**
     * Returns seven overlays with "none" at position 0; the rest follow in add order.
     */
    public static DataSourceIdItemList createOverlayList() {
        DataSourceIdItemList overlays = new DataSourceIdItemList();
        overlays.add(new OverlayItem("imgly_overlay_none", 2131952602, ImageSource.create(2131231123)));
        overlays.add(new OverlayItem("imgly_overlay_golden", 2131952599, ImageSource.create(2131231454)));
        overlays.add(new OverlayItem("imgly_overlay_lightleak1", 2131952600, ImageSource.create(2131231456)));
        overlays.add(new OverlayItem("imgly_overlay_rain", 2131952604, ImageSource.create(2131231462)));
        overlays.add(new OverlayItem("imgly_overlay_mosaic", 2131952601, ImageSource.create(2131231458)));
        overlays.add(new OverlayItem("imgly_overlay_paper", 2131952603, ImageSource.create(2131231460)));
        overlays.add(new OverlayItem("imgly_overlay_vintage", 2131952605, ImageSource.create(2131231464)));
        return overlays;
    }

    // previous index, or -1 when that index has no previous index itself
    @Override
    public int findPrevSafe(int i) {
        // Takes one step back through the subclass. A result of -1 means there is no previous
        // index at all.
        int prevIndex = getPrevIndex(i);
        // The early return keeps getPrevIndex from ever being called with -1.
        if (prevIndex == -1) {
            return -1;
        }
        // Example: if getPrevIndex(5) is 4 and getPrevIndex(4) is 3, the result is 4. If
        // getPrevIndex(4) is -1, the result is -1 even though index 4 exists, so an index with no
        // predecessor of its own is never returned.
        return getPrevIndex(prevIndex) == -1 ? -1 : prevIndex;
    }

    // next index, or -1 when that index has no next index itself
    @Override
    public int findNextSafe(int i) {
        // Takes one step forward through the subclass. The early return below keeps getNextIndex
        // from being called with -1.
        int nextIndex = getNextIndex(i);
        if (nextIndex == -1) {
            return -1;
        }
        // Example: if getNextIndex(2) is 3 and getNextIndex(3) is 4, the result is 3. If
        // getNextIndex(3) is -1, the result is -1, so an index with no successor of its own is
        // never returned.
        return getNextIndex(nextIndex) == -1 ? -1 : nextIndex;
    }

    /**
     * A plain pass-through to getNextIndex without findNextSafe's look-ahead step, so it can
     * return an index that has no successor.
     */
    @Override
    public int findNextIndex(int i) {
        return getNextIndex(i);
    }

    /**
     * A plain pass-through to getPrevIndex without findPrevSafe's look-back step, so it can return
     * an index that has no predecessor.
     */
    @Override
    public int findPrevIndex(int i) {
        return getPrevIndex(i);
    }

    /**
     * Decoding itself belongs to the subclass. This method adds only the layout check, then passes
     * both the input buffer and its data field to parseMetadata.
     */
    public Metadata decodeMetadata(final MetadataInputBuffer mediaBuffer) {
        // Reads the data field once, so the check and the call both use the same ByteBuffer. If
        // data is null, the position() call throws before parseMetadata runs.
        final ByteBuffer data = mediaBuffer.data;
        // only plain array-backed buffers starting at position 0 are accepted
        Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
        // If any of the three conditions fails, checkArgument throws IllegalArgumentException and
        // parseMetadata is not reached. When the check passes, index i of data.array() is byte i
        // of the buffer, with no offset to correct for.
        return parseMetadata(mediaBuffer, data);
    }

    /**
     * The base version always returns null. Callers must handle a null name unless a subclass
     * overrides this method.
     */
    public String getDisplayName() {
        return null;
    }

    /**
     * The base version always returns null, as getDisplayName does.
     */
    public String getSubtitle() {
        return null;
    }

    /**
     * -1 is the only value the find methods treat as "no previous index". Any other return value
     * is taken as valid, and findPrevSafe passes it straight back into this method.
     */
    public abstract int getPrevIndex(int index);

    public abstract View createView(int index);

    public abstract void selectItem(int index);

    public abstract void applyTypeface(Typeface typeface, boolean enabled);

    public abstract boolean isReady();

    /**
     * -1 is the only value the find methods treat as "no next index". Any other return value is
     * passed back into this method by findNextSafe.
     */
    public abstract int getNextIndex(int index);

    public abstract void writeBytes(byte[] buffer, int offset, int length);

    /**
     * When reached through decodeMetadata, byteBuffer has passed the position, backing-array and
     * offset check. A direct call skips that check.
     */
    public abstract Metadata parseMetadata(MetadataInputBuffer mediaBuffer, ByteBuffer byteBuffer);

    /**
     * Ignores its int argument. Like the no-argument constructor, it sets up nothing.
     */
    public StickerCatalog(int i) {
    }
}
