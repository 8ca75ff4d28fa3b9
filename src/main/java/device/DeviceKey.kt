package device

// Identifies a device model by manufacturer and model, both lowercase.
data class DeviceKey(val manufacturer: String, val model: String)
