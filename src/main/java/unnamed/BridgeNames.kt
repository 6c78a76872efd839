package unnamed

// The names the page helper registers, one for each handler of this package (in name order; BridgeE
// and BridgeG stand for DirectShareHandler and LuckyCatActivateHandler once those compile).
typealias AppHolder = AppCommonParamsHandler
typealias BridgeB = AppsInstalledHandler
typealias BridgeC = CheckAppsInfoHandler
typealias BridgeD = CustomTaskRewardHandler
typealias BridgeF = HideViewHandler
typealias BridgeH = StatusBarHeightHandler
