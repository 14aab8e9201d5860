/*
 * Abstract base that joins BaseComponent with ComponentFeature; the marker constructor only
 * delegates to the no-argument one.
 */
package com.we.modoo.base;

import com.we.modoo.core.BaseComponent;
import com.we.modoo.core.ComponentFeature;
import com.we.modoo.internal.ConstructorMarker;

public abstract class ModooBaseComponent extends BaseComponent implements ComponentFeature {
   public ModooBaseComponent() {
   }

   public ModooBaseComponent(ConstructorMarker marker) {
      this();
   }
}
