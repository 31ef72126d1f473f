/*
 * Decodes a byte range of boxed WebVTT samples into subtitle cues and passes them to the callback
 * as one BannerAction. Top-level boxes are read as an int size and an int type; cue boxes are
 * walked child by child, with settings and text parsed through EmptyBitmap, and all other boxes
 * are skipped by their size. The single buffer field is reset and reused on every call.
 */
package subtitle.webvtt;

import charset.CharsetConstants;

import cue.SubtitleCue;

import subtitle.BannerAction;
import subtitle.ChargeChallengeRepositoryImpl;

import text.Checks;

import util.AndroidVersion;
import util.FeatureTogglePreferencesCreator;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public final class Mp4WebvttBoxReader implements ChargeChallengeRepositoryImpl {
    public final FeatureTogglePreferencesCreator buffer = new FeatureTogglePreferencesCreator();

    @Override
    public final void parse(byte[] data, int offset, int length, ChargeChallengeRepositoryImpl.OutputOptions outputOptions, final ResultCallback<BannerAction> output) {
        FeatureTogglePreferencesCreator input = this.buffer;
        // Reads are bounded to offset through offset + length, starting at offset.
        input.reset(offset + length, data);
        input.setPosition(offset);
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        while (input.bytesLeft() > 0) {
            Checks.check("Incomplete Mp4Webvtt Top Level box header found.", input.bytesLeft() >= 8);
            int boxSize = input.readInt();
            // A "vttc" box holds one cue made of child boxes.
            if (input.readInt() == 1987343459) {
                // boxSize includes its own 8-byte header, so a 40-byte cue box leaves 32 bytes of
                // children.
                int remaining = boxSize - 8;
                SubtitleCue.Builder builder = null;
                CharSequence charSequence = null;
                while (remaining > 0) {
                    Checks.check("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = input.readInt();
                    int childType = input.readInt();
                    int payloadLength = childSize - 8;
                    byte[] bytes = input.data;
                    int position = input.position;
                    int sdkInt = AndroidVersion.SDK_INT;
                    // The payload is decoded at the current position before skipBytes moves past
                    // it.
                    String payload = new String(bytes, position, payloadLength, CharsetConstants.TEXT);
                    input.skipBytes(payloadLength);
                    // Each child consumes its header plus payload; a 20-byte child cuts remaining
                    // by 20.
                    remaining = (remaining - 8) - payloadLength;
                    // "sttg" carries the cue settings, "payl" the cue text.
                    if (childType == 1937011815) {
                        EmptyBitmap.BannerState bannerState = new EmptyBitmap.BannerState();
                        EmptyBitmap.parseSettings(payload, bannerState);
                        // A later settings or text child replaces an earlier one.
                        builder = bannerState.toCueBuilder();
                    } else if (childType == 1885436268) {
                        charSequence = EmptyBitmap.parseText(null, payload.trim(), Collections.emptyList());
                    }
                }
                CharSequence cueText;
                // A cue without a text child gets empty text.
                if (charSequence == null) {
                    cueText = "";
                } else {
                    cueText = charSequence;
                }
                SubtitleCue cue;
                if (builder != null) {
                    builder.text = cueText;
                    cue = builder.build();
                } else {
                    // Without a settings child the cue comes from a default BannerState holding
                    // only the text.
                    Pattern pattern = EmptyBitmap.PATTERN;
                    EmptyBitmap.BannerState bannerState2 = new EmptyBitmap.BannerState();
                    bannerState2.text = cueText;
                    cue = bannerState2.toCueBuilder().build();
                }
                cues.add(cue);
            } else {
                input.skipBytes(boxSize - 8);
            }
        }
        // Both time arguments are Long.MIN_VALUE + 1.
        output.onResult(new BannerAction(cues, -9223372036854775807L, -9223372036854775807L));
    }
}
