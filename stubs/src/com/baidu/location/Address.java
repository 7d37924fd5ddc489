// Stand-in for the Baidu location SDK (com.baidu.location): a located address.
package com.baidu.location;

public class Address {
    public String province;
    public String city;
    public String district;
    public String street;
}
