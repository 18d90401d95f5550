// Stand-in for the com.selvovex.vecto icon library, which no registry serves: the outlined icons
// that the app names, each a plain placeholder of one solid shape.
package com.selvovex.vecto._vectooutlinedicons

import androidx.compose.ui.graphics.vector.ImageVector
import com.selvovex.vecto.Vecto

private const val CIRCLE = "M12,2A10,10 0 1,1 11.99,2Z"
private const val SQUARE = "M3,3H21V21H3Z"

val Vecto.outlined.home: ImageVector by lazy { Vecto.icon("home", "M12,3L21,11H18V21H6V11H3Z") }
val Vecto.outlined.wallet: ImageVector by lazy { Vecto.icon("wallet", "M2,6H22V19H2Z") }
val Vecto.outlined.help: ImageVector by lazy { Vecto.icon("help", CIRCLE) }
val Vecto.outlined.userCircle: ImageVector by lazy { Vecto.icon("userCircle", CIRCLE) }
val Vecto.outlined.userSquare: ImageVector by lazy { Vecto.icon("userSquare", SQUARE) }
val Vecto.outlined.alertCircle: ImageVector by lazy { Vecto.icon("alertCircle", CIRCLE) }
val Vecto.outlined.alertTriangle: ImageVector by lazy { Vecto.icon("alertTriangle", "M12,2L22,21H2Z") }
val Vecto.outlined.logout: ImageVector by lazy { Vecto.icon("logout", "M3,9H13V4L21,12L13,20V15H3Z") }
val Vecto.outlined.arrowLeft: ImageVector by lazy { Vecto.icon("arrowLeft", "M3,12L11,4V9H21V15H11V20Z") }
val Vecto.outlined.download: ImageVector by lazy { Vecto.icon("download", "M9,2H15V11H20L12,20L4,11H9Z") }
val Vecto.outlined.shieldStar: ImageVector by lazy {
    Vecto.icon("shieldStar", "M12,2L20,5V11C20,16 16.5,20 12,22C7.5,20 4,16 4,11V5Z")
}
val Vecto.outlined.check: ImageVector by lazy { Vecto.icon("check", "M9,16.2L4.8,12L3.4,13.4L9,19L21,7L19.6,5.6Z") }
val Vecto.outlined.chevronRight: ImageVector by lazy { Vecto.icon("chevronRight", "M8.6,16.6L13.2,12L8.6,7.4L10,6L16,12L10,18Z") }
