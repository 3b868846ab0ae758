/** Drawing and pixel reads need Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package ru.cyvetec.balanceshot_free;

import org.robolectric.annotation.GraphicsMode;
