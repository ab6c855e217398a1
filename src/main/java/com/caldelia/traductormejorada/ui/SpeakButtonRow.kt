package com.caldelia.traductormejorada.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.IconButtonKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.TtsHelper

import kotlin.Unit

/**
 * Row holding a clear button and a speak button for the input text.
 */
internal class SpeakButtonRow(val tts: TtsHelper, val input: MutableState<String>, val source: MutableState<Languages.Lang>) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // The body is skipped only when the low two flag bits equal 2 and the composer allows
    // skipping.
    if (changed and 3 == 2 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1189857234,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:142)")
      }
      val helper = tts
      val modifier = Modifier
      val horizontalArrangement = Arrangement.Start
      val verticalAlignment = Alignment.Companion.Top
      ComposerKt.sourceInformationMarkerStart(composer,844473419,"CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
      // Start arrangement with Top alignment, so the buttons sit side by side from the leading
      // edge.
      val measurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement,verticalAlignment,composer, 0)
      ComposerKt.sourceInformationMarkerStart(composer,-1159599143,"CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
      val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
      val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
      val materializedModifier = ComposedModifierKt.materializeModifier(composer,modifier)
      val factory = ComposeUiNode.Constructor
      ComposerKt.sourceInformationMarkerStart(composer,-553112988,"CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
      if (composer.applier !is Applier<*>) ComposablesKt.invalidApplier()
      composer.startReusableNode()
      if (composer.inserting) composer.createNode(factory) else composer.useNode()
      val updater = Updater.constructor_impl(composer)
      Updater.set_impl_2(updater,measurePolicy,ComposeUiNode.SetMeasurePolicy)
      Updater.set_impl_2(updater,localMap,ComposeUiNode.SetResolvedCompositionLocals)
      if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
        updater.updateRememberedValue(compositeKeyHash)
        updater.apply(compositeKeyHash,ComposeUiNode.SetCompositeKeyHash)
      }
      Updater.set_impl_2(updater,materializedModifier,ComposeUiNode.SetModifier)
      ComposerKt.sourceInformationMarkerStart(composer,1456264949,"C101@5233L9:Row.kt#2w3rfo")
      val rowScope: RowScope = RowScopeInstance
      composer.startReplaceGroup(5004770)
      // Remembered without a key and never rebuilt. It clears only the input and leaves the output
      // as it is.
      var onClear = composer.rememberedValue()
      if (onClear == Composer.Companion.Empty) {
        onClear = {
          input.value = ""
        }
        composer.updateRememberedValue(onClear)
      }
      composer.endReplaceGroup()
      IconButtonKt.IconButton(onClear as Function0<Unit>,null,false,null,null,null,`ComposableSingletons$TranslateScreenKt`.INSTANCE.`getLambda$1386274156$app_release`(),composer, 1572870,62)
      composer.startReplaceGroup(-1746271574)
      // The speak lambda is rebuilt whenever a different TtsHelper instance arrives. Otherwise it
      // would keep calling the helper it first captured.
      val invalid = composer.changedInstance(helper)
      var onSpeak = composer.rememberedValue()
      if (invalid || onSpeak == Composer.Companion.Empty) {
        // Reads input and source at click time, so the current text is spoken with the current
        // source language code. An empty input is passed on unchanged.
        onSpeak = {
          helper.speak(input.value,source.value.code)
        }
        composer.updateRememberedValue(onSpeak)
      }
      val speakAction = onSpeak as Function0<Unit>
      composer.endReplaceGroup()
      IconButtonKt.IconButton(speakAction,null,false,null,null,null,`ComposableSingletons$TranslateScreenKt`.INSTANCE.`getLambda$_291245355$app_release`(),composer, 1572864,62)
      ComposerKt.sourceInformationMarkerEnd(composer)
      // Closes the row node opened by startReusableNode above.
      composer.endNode()
      ComposerKt.sourceInformationMarkerEnd(composer)
      ComposerKt.sourceInformationMarkerEnd(composer)
      ComposerKt.sourceInformationMarkerEnd(composer)
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}
