package com.ixnerex.whitelabel.commons.utils

import java.util.logging.Logger

val logger: Logger = Logger.getLogger("com.ixnerex.whitelabel")
