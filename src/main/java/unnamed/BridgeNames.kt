package unnamed

// The names the page helper registers, one for each handler of this package (in name order).
typealias AppHolder = AppCommonParamsHandler
typealias BridgeB = AppsInstalledHandler
typealias BridgeC = CheckAppsInfoHandler
typealias BridgeD = CustomTaskRewardHandler
typealias BridgeE = DirectShareHandler
typealias BridgeF = HideViewHandler
typealias BridgeG = LuckyCatActivateHandler
typealias BridgeH = StatusBarHeightHandler
