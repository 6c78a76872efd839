package unnamed

// The names the page helper registers, one for each handler of this package (in name order; AppHolder,
// BridgeE and BridgeG stand for AppCommonParamsHandler, DirectShareHandler and
// LuckyCatActivateHandler once those compile).
typealias BridgeB = AppsInstalledHandler
typealias BridgeC = CheckAppsInfoHandler
typealias BridgeD = CustomTaskRewardHandler
typealias BridgeF = HideViewHandler
typealias BridgeH = StatusBarHeightHandler
