package app.serial

/** The serial descriptor (descriptors.SerialDescriptor), under the name the copied schema cache uses. */
typealias TypeDescriptor = descriptors.SerialDescriptor
